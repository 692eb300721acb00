/*
 * Plain data holder for one task area; callers read and write its public fields directly, and can
 * add vertexes at once because the list already exists.
 */
package com.valrenia.sdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An area of a task (sign-in, rest or blind zone): its type, a radius and its vertexes. vertexes
 * starts empty, never null.
 */
public class AirArea {
    public double radius;
    public int type;
    public List<AirLocation> vertexes = new ArrayList<AirLocation>();
}
