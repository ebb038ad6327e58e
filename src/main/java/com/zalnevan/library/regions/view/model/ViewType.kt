/*
 * Restricts annotated Ints to the three row view type constants, checked at source level.
 */
package com.zalnevan.library.regions.view.model

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(VIEW_TYPE_HEADER_SUGGESTED, VIEW_TYPE_HEADER_REGION, VIEW_TYPE_REGION)
annotation class ViewType
