package com.drabetro.cloud.cjy.task.entity;

/**
 * One row of the credits detail: the task, when it was done and the credits it gave ("+5").
 */
public class TaskRuleEntity {
    public String task_name;
    public String time_format;
    /**
     * Text such as "+5", so the sign is kept as shown.
     */
    public String operation;
}
