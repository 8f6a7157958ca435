package app.util

import android.graphics.Bitmap
import d.s.a.b
import java.util.Collections
import java.util.Comparator

object PaletteUtils {

    /**
     * 从 Bitmap 生成调色板
     */
    fun generatePalette(bitmap: Bitmap?): b? {
        if (bitmap == null) return null
        // A null bitmap yields null instead of a palette.
        return b.b(bitmap).b()
    }

    /**
     * 获取主要颜色
     * @param palette 调色板对象
     * @param defaultColor 默认颜色
     * @return 提取出的主要颜色
     */
    fun getDominantColor(palette: b?, defaultColor: Int): Int {
        // defaultColor is returned when the palette is null or no swatch is found.
        var swatch: b.e_2? = null
        var color = defaultColor

        if (palette != null) {
            // 按固定优先级依次取第一个非空的样本
            if (palette.q() != null) {
                swatch = palette.q()
            } else if (palette.m() != null) {
                swatch = palette.m()
            } else if (palette.h() != null) {
                swatch = palette.h()
            } else if (palette.g() != null) {
                swatch = palette.g()
            } else if (palette.k() != null) {
                swatch = palette.k()
            } else if (palette.j() != null) {
                swatch = palette.j()
            } else if (palette.o().isNotEmpty()) {
                // 如果都没有，取比较器下最大的样本
                swatch = Collections.max(palette.o(), SwatchComparator.getInstance())

            }
        }

        if (swatch != null) {
            color = swatch.e()
        }
        return color
    }

    /**
     * 用于比较调色板样本的比较器
     */
    private class SwatchComparator : Comparator<b.e_2> {
        override fun compare(lhs: b.e_2, rhs: b.e_2): Int {
            // Swatches sort ascending by d(), so Collections.max picks the one with the largest
            // d().
            return lhs.d() - rhs.d()
        }

        companion object {
            // Singleton 实例
            private var instance: SwatchComparator? = null

            fun getInstance(): SwatchComparator {
                if (instance == null) {
                    instance = SwatchComparator()
                }
                return instance!!
            }
        }
    }
}
