package com.zalnevan.sell.api

/**
 * Properties:
 *   - applySalesTax: Whether sales tax applies to the event
 */
class ResponseWrapper(val applySalesTax: Boolean)
