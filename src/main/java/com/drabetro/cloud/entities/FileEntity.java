package com.drabetro.cloud.entities;

/**
 * A selected file of a report (MediaUploadHelper.selectedFiles).
 */
public class FileEntity {
}
