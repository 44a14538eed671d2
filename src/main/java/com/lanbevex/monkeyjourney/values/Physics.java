/*
 * Groups three public static float gravity constants with no other state or behavior.
 */
package com.lanbevex.monkeyjourney.values;

public class Physics {
    public static final float PLAYER_GRAVITY = 25.0f;
    public static final float OBJ_GRAVITY = 15.0f;
    public static final float HIGH_VERT_GRAV = 30.0f;
}
