/*
 * Holds the one fixed production IAM URL; no development counterpart is defined alongside it.
 */
package com.zalnevan.library.environment.usecase.model

object IAM {
    const val PRODUCTION = "https://app.tickets.example/iam"
}
