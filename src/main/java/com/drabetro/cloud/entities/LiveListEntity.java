package com.drabetro.cloud.entities;

/**
 * One page of live items.
 */
public class LiveListEntity extends NewsItemEntity {
}
