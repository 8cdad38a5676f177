package com.drabetro.cloud.entities;

/**
 * A file queued for upload (MediaUploadHelper.uploadFiles).
 */
public class UploadFileEntity {
}
