package app.lobby

import android.graphics.ImageDecoder

/**
 * Header listener for avatar decoding on API 28+ (WeChatTask 16). Like the BitmapFactory path, the
 * image is sampled down by powers of two until its longer side fits in 1024 px; ImageDecoder applies
 * the EXIF orientation itself.
 */
class AvatarDecodeListener : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        val width = info.size.width
        val height = info.size.height
        require(width > 0 && height > 0) { "无法读取这张图片" }
        var sample = 1
        while (maxOf(width, height) / sample > 1024) sample *= 2
        // Sample 1 is the decoder's default, so only a real reduction is set.
        if (sample > 1) decoder.setTargetSampleSize(sample)
        // A software bitmap, so the crop view can draw and copy it.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE)
    }
}
