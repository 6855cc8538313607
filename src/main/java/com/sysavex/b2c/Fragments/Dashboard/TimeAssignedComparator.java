/*
 * Orders Content by time_assigned as plain strings, so timestamps in one fixed-width, year-first
 * format sort by time; a null time throws.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import com.sysavex.b2c.API.Models.Content;

import java.util.Comparator;

public final class TimeAssignedComparator implements Comparator<Content> {
    @Override
    public int compare(Content content1, Content content2) {
        return content1.getTime_assigned().compareTo(content2.getTime_assigned());
    }
}
