/*
 * Fully opaque ARGB colour constants, alpha byte 0xff, each with its RGB triple noted beside it.
 */
package com.vellenia.yongeer.widgets;

public interface    IOriginalColor {
    /**
     * 纯色（纯红，纯蓝。。。。）
     */
    int RED     = 0xffff0000;   //红色--255,0,0

    int ORANGE  = 0xffffc000;   //橙色--255,192,0

    int YELLOW  = 0xffffff00;   //黄色--255,255,0

    int GREEN   = 0xff00ff00;   //绿色--0,255,0

    int CYAN    = 0xff00ffff;   //青色--0,255,255

    int BLUE    = 0xff0000ff;   //蓝色--0,0,255

    int PURPLE  = 0xffff00ff;   //紫色--255,0,255

    int WHITE   = 0xffffffff;   //白色--255,255,255
}
