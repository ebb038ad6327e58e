@file:JvmName("ModulesKt")

package com.zalnevan.payments.data.di

import com.zalnevan.clients.di.BFE_AUTH_RETROFIT
import com.zalnevan.payments.data.NetworkPaymentsDataStore
import com.zalnevan.payments.data.api.PaymentsApi
import com.zalnevan.payments.usecase.data.PaymentsDataStore
import core.CoreContext
import definition.BeanDefinition
import definition.DefinitionKind
import definition.definitionKey
import dsl.createModule
import instance.SingleInstanceFactory
import modules.DependencyModule
import parameter.ParametersHolder
import retrofit2.Retrofit
import scope.Scope

val paymentsDataModule: DependencyModule = createModule {
    // Factory definition: a new PaymentsDataStore per request, backed by the authenticated Retrofit client
    val definition: Scope.(ParametersHolder) -> PaymentsDataStore = {
        NetworkPaymentsDataStore(get<Retrofit>(Retrofit::class, BFE_AUTH_RETROFIT, null).create(PaymentsApi::class.java))
    }
    val scopeQualifier = CoreContext.rootScopeQualifier()
    val beanDefinition = BeanDefinition(
        scopeQualifier, PaymentsDataStore::class, null, definition, DefinitionKind.Factory, emptyList()
    )
    // The key has no qualifier, so another unqualified PaymentsDataStore in the root scope would
    // map to this same key.
    val key = definitionKey(beanDefinition.primaryType, null, scopeQualifier)
    val instanceFactory = SingleInstanceFactory(beanDefinition)
    addMapping(key, instanceFactory)
    // The block returns the module together with its factory.
    Pair(this, instanceFactory)
}
