package com.unity3d.player;

public class Constant {
    /**
     * The Unity GameObject that JudgeChannel reports the platform to.
     */
    public static final String Unity_Script = "ADManager";
}
