/*
 * Treats a colour as light when its luminance reaches 0.5: white (1.0) is light and black (0.0) is
 * not.
 */
package cn.com.melvonex.webviewshell.utils

import androidx.core.graphics.ColorUtils

object ColorUtil {

    /**
     * 判断颜色是否为亮色(相对亮度不低于0.5)
     */
    fun isBrightColor(color: Int): Boolean {
        return ColorUtils.calculateLuminance(color) >= 0.5
    }
}
