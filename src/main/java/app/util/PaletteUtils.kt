/*
 * Picks one representative color from a bitmap with AndroidX Palette. generatePalette builds the
 * palette. getDominantColor then takes the first swatch present in a fixed preference order, falls
 * back to the swatch with the largest population, and finally falls back to the caller's default
 * color.
 */
package app.util

import android.graphics.Bitmap
import androidx.palette.graphics.Palette
import java.util.Collections
import java.util.Comparator

object PaletteUtils {

    /**
     * 从 Bitmap 生成调色板
     */
    fun generatePalette(bitmap: Bitmap?): Palette? {
        if (bitmap == null) return null
        // generate() runs synchronously on the calling thread.
        return Palette.from(bitmap).generate()
    }

    /**
     * 获取主要颜色
     * @param palette 调色板对象
     * @param defaultColor 默认颜色
     * @return 提取出的主要颜色
     */
    fun getDominantColor(palette: Palette?, defaultColor: Int): Int {
        var swatch: Palette.Swatch? = null
        // The color stays defaultColor when the palette is null or has no swatches at all.
        var color = defaultColor

        if (palette != null) {
            // 按固定优先级依次取第一个非空的样本
            if (palette.vibrantSwatch != null) {
                swatch = palette.vibrantSwatch
            } else if (palette.mutedSwatch != null) {
                swatch = palette.mutedSwatch
            } else if (palette.darkVibrantSwatch != null) {
                swatch = palette.darkVibrantSwatch
            } else if (palette.darkMutedSwatch != null) {
                swatch = palette.darkMutedSwatch
            } else if (palette.lightVibrantSwatch != null) {
                swatch = palette.lightVibrantSwatch
            } else if (palette.lightMutedSwatch != null) {
                swatch = palette.lightMutedSwatch
            } else if (palette.swatches.isNotEmpty()) {
                // 如果都没有，取比较器下最大的样本
                swatch = Collections.max(palette.swatches, SwatchComparator.getInstance())

            }
        }

        if (swatch != null) {
            color = swatch.rgb
        }
        return color
    }

    /**
     * 用于比较调色板样本的比较器
     */
    private class SwatchComparator : Comparator<Palette.Swatch> {
        override fun compare(lhs: Palette.Swatch, rhs: Palette.Swatch): Int {
            // Swatches sort ascending by population, so Collections.max picks the one with the largest
            // population.
            return lhs.population - rhs.population
        }

        companion object {
            // Singleton 实例
            private var instance: SwatchComparator? = null

            /**
             * One comparator is created lazily and reused across calls. It holds no state, so
             * sharing it does not change any comparison.
             */
            fun getInstance(): SwatchComparator {
                if (instance == null) {
                    instance = SwatchComparator()
                }
                return instance!!
            }
        }
    }
}
