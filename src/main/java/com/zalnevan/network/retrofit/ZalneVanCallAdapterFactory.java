/*
 * Plugs into Retrofit so service methods declared to return SHNetworkCall get their Retrofit Call
 * wrapped in an SHNetworkCall. For any other return type, get answers null, which lets Retrofit
 * try its other adapter factories.
 */
package com.zalnevan.network.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Call adapter factory that takes care of converting Retrofit calls into SHNetworkCalls
 */
public class ZalneVanCallAdapterFactory extends CallAdapter.Factory {

	/**
	 * Instances are obtained only through create.
	 */
	private ZalneVanCallAdapterFactory() {
	}

	public static ZalneVanCallAdapterFactory create() {
		return new ZalneVanCallAdapterFactory();
	}

	@Override
	public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
		Class<?> rawType = getRawType(returnType);
		if (rawType != SHNetworkCall.class) {
			return null;
		}
		// The first type argument becomes the type the body is converted to; for example,
		// SHNetworkCall<User> gives User. The cast requires the return type to be declared with a
		// type argument.
		Type type = getParameterUpperBound(0, (ParameterizedType) returnType);
		return new ZalneVanCallAdapter<>(type);
	}

	final class ZalneVanCallAdapter<R> implements CallAdapter<R, Object> {

		private final Type mResponseType;

		ZalneVanCallAdapter(Type responseType) {
			mResponseType = responseType;
		}

		@Override
		public Type responseType() { return mResponseType; }

		@Override
		public Object adapt(Call<R> call) {
			// Each Retrofit call is wrapped in a new SHNetworkCall.
			return new SHNetworkCall<>(call);
		}
	}
}
