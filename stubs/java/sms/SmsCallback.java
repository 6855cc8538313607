package sms;

/** Stand-in for the SMS Retriever's result binder. */
public class SmsCallback extends android.os.Binder {
    public final tasks.TaskSource taskSource;

    public SmsCallback(tasks.TaskSource taskSource, int kind) {
        this.taskSource = taskSource;
    }
}
