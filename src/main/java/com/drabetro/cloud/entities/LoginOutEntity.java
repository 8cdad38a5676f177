package com.drabetro.cloud.entities;

/**
 * Posted on the EventBus after a logout.
 */
public class LoginOutEntity {
}
