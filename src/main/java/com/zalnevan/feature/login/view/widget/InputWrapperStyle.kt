package com.zalnevan.feature.login.view.widget

/**
 * Padding is applied with relative position (start/end).
 * Use BACKGROUND => [updateInputWrapperBackground]
 * Use DIVIDER => [updateInputWrapperDivider]
 * Use PADDING => [updateInputWrapperPadding]
 */
enum class InputWrapperStyle { BACKGROUND, DIVIDER, PADDING }
