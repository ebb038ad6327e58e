/*
 * View type codes shared by WordsCloudAdapter and its holder factory.
 */
@file:JvmName("WordsCloudViewHolderFactoryKt")

package com.zalnevan.onboarding.adapter

const val FOOTER_VIEW_HOLDER = 0
const val KEY_DATA_VIEW_HOLDER = 1
