/*
 * Part of the small working replacement of guideview (com.guideview): the shape of the lit area
 * around a target. Only the rectangle the app asks for is drawn.
 */
package com.guideview;

public enum LightType {
    Rectangle
}
