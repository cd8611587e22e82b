/*
 * Supplies Retrofit with JSON converters that all share one Gson instance. For each request or
 * response type it asks Gson for that type's TypeAdapter and wraps it in a
 * GsonRequestBodyConverter or GsonResponseBodyConverter. create() uses a default Gson and
 * createWith() uses one the caller passes in. Both go through the private constructor.
 */
package app.network.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
  public static GsonConverterFactory create() {
    return createWith(new Gson());
  }

  @SuppressWarnings("ConstantConditions")
  public static GsonConverterFactory createWith(Gson gson) {
    // A null Gson is rejected here, when the factory is set up, instead of failing later inside
    // getAdapter.
    if (gson == null) throw new NullPointerException("gson == null");
    return new GsonConverterFactory(gson);
  }

  private final Gson gson;

  private GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }
}
