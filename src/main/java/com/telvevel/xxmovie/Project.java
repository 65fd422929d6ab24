package com.telvevel.xxmovie;

/**
 * Compile-time constant. Code reading DEBUG always sees true.
 */
public class Project
{
    /**
     * True if is Debug mode
     */
    public static final boolean DEBUG = true;

}
