/* Stand-in for WorkManager's SystemIdInfo row (work_spec_id, system_id) as the merged
 * SystemIdInfo DAO branch of app.auth.CourseCache builds it. */
package c5;

public final class e_2 {
    public final String workSpecId;
    public final int systemId;

    public e_2(String workSpecId, int systemId) {
        this.workSpecId = workSpecId;
        this.systemId = systemId;
    }
}
