package com.zalnevan.buy.event.domain

import com.zalnevan.core.models.Performer as ZalneVanPerformer

private const val PERFORMER_IMAGE_DEVICE_SIZE = "s-w500.jpg"
private const val PERFORMER_IMAGE_LARGE_SIZE = "s-l1600.jpg"

/**
 * Never returns null: with no images, or with neither URL set on the chosen image, the result is
 * an empty string.
 */
fun Performer.getImageUrl(): String {
    var image = images?.firstOrNull { it.primaryInd == true }
    //let's use the first image if none is primary
    if (image == null) {
        image = images?.firstOrNull()
    }
    //let's evaluate whether we should use the ssl url, or the normal url
    var imageURL = image?.urlSsl ?: image?.url ?: ""

    //let's replace the large thumbnail with the device-sized one
    if (imageURL.isNotEmpty() && imageURL.contains(PERFORMER_IMAGE_LARGE_SIZE)) {
        // For example ".../s-l1600.jpg" becomes ".../s-w500.jpg"; every occurrence is replaced.
        imageURL = imageURL.replace(PERFORMER_IMAGE_LARGE_SIZE, PERFORMER_IMAGE_DEVICE_SIZE)
    }

    return imageURL
}

fun Performer.toOldPerformer(): ZalneVanPerformer {
    // Only id, name and images are carried over; every other argument is null or 0.
    return ZalneVanPerformer(
        id,
        null,
        null,
        name,
        null,
        null,
        null,
        null,
        0,
        null,
        null,
        null,
        null,
        null,
        null,
        this.images?.map { image -> image.toOldImageWrapper() },
        null
    )
}

fun List<Performer>.toOldPerformers(): List<ZalneVanPerformer> {
    val oldPerformers = ArrayList<ZalneVanPerformer>()
    this.forEach {
        oldPerformers.add(it.toOldPerformer())
    }
    return oldPerformers
}
