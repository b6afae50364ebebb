package com.jalnero.fengyun.http.model.user;

/**
 * One task of the second task-center answer; no member is read yet.
 */
public class TaskList {
}
