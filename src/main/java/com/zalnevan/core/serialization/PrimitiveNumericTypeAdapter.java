/*
 * Gson deserializer that accepts a numeric field written either as a JSON number or as a JSON
 * string. The caller supplies both converters through create. Numbers go to the NumericConverter
 * and non-empty strings go to the StringConverter. A NumberFormatException from the
 * StringConverter is rethrown as a JsonParseException that names the target type.
 */
package com.zalnevan.core.serialization;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class PrimitiveNumericTypeAdapter<T> implements JsonDeserializer<T> {
    private StringConverter<T> mStringConverter;
	private NumericConverter<T> mNumericConverter;

	private PrimitiveNumericTypeAdapter(NumericConverter<T> numericConverter, StringConverter<T> stringConverter) {
		mNumericConverter = numericConverter;
		mStringConverter = stringConverter;
	}

	public static <T> PrimitiveNumericTypeAdapter<T> create(NumericConverter<T> numericConverter, StringConverter<T> stringConverter){
		return new PrimitiveNumericTypeAdapter<T>(numericConverter, stringConverter);
	}

	public interface StringConverter<T> {
	    T convert(String value) throws NumberFormatException;
	}

	public interface NumericConverter<T> {
	    T convert(Number value);
	}

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Objects and arrays throw at once. A primitive that is a boolean, or an empty string,
        // falls through to the final return null.
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isNumber()) {
                return mNumericConverter.convert(primitive.getAsNumber());
            } else if(primitive.isString()){
            	String strValue = primitive.getAsString();
            	// This braceless if guards the whole try block, so an empty string skips
            	// conversion entirely.
            	if (!TextUtils.isEmpty(strValue))
					try {
						return  mStringConverter.convert(strValue);
					} catch(NumberFormatException e){
						throw new JsonParseException ("ZalneVan: Invalid number format for " + typeOfT + " type");
					}
            }

        } else {
            throw new JsonParseException("ZalneVan: Invalid value for " + typeOfT + " type");
        }
        return null;
    }
}
