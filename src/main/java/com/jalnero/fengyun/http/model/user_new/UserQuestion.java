package com.jalnero.fengyun.http.model.user_new;

/**
 * One question of the make-money help; no member is read yet.
 */
public class UserQuestion {
}
