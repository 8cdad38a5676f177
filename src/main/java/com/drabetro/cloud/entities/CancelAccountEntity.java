package com.drabetro.cloud.entities;

/**
 * Posted on the EventBus after the account is closed.
 */
public class CancelAccountEntity {
}
