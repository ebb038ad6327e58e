/*
 * Three message template modes, each class carrying its own action callback.
 */
package com.zalnevan.orders.details.model

sealed class MessageTemplateMode {
    class Canceled(val action: () -> Unit): MessageTemplateMode()
    class Past(val action: () -> Unit): MessageTemplateMode()
    class Default(val action: () -> Unit): MessageTemplateMode()
}
