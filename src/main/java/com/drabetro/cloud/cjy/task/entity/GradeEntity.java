package com.drabetro.cloud.cjy.task.entity;

/**
 * A growth grade: its name, gift icon and description.
 */
public class GradeEntity {
    /**
     * Public fields with no defaults; any of them may be null.
     */
    public String name;
    public String icon_url;
    public String desc;
}
