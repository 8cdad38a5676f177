package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A sub-menu entry handed to the television / broadcast screen.
 */
public class MenuChildEntity implements Serializable {
}
