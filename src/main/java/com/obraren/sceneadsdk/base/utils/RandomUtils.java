/*
 * One shared Random gives non-negative ints from 0 up to Integer.MAX_VALUE - 1, since the bound is
 * exclusive.
 */
package com.obraren.sceneadsdk.base.utils;

import java.util.Random;

/**
 * 随机数工具类
 */
public class RandomUtils {

    private static final Random random = new Random();

    public static int randomInt() {
        return random.nextInt(Integer.MAX_VALUE);
    }
}
