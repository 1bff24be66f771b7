/*
 * Registers one TypeAdapterFactory on a shared Gson. For each class Gson would bind reflectively,
 * the factory collects its serialized field names once and wraps the reflective adapter. Reading
 * parses the input into a tree, renames keys that differ from a field name only in case, and hands
 * the tree to the reflective adapter. Writing passes straight through, using the declared names.
 */
package com.melmevia.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One shared Gson for every server reply. The Vo/Bean classes spell the same keys in different
 * cases (Data/data, Msg/msg, ...), so reflective types match JSON keys to their fields without
 * regard to case.
 */
public class JsonUtils {

	private static final Gson gson = new GsonBuilder()
			.registerTypeAdapterFactory(new CaseInsensitiveFactory()).create();

	public static Gson getGson() {
		return gson;
	}

	/**
	 * For a reflectively bound class, renames each JSON key that matches a field name (or
	 * SerializedName) of the class or its superclasses only in case, then hands on to Gson.
	 */
	private static class CaseInsensitiveFactory implements TypeAdapterFactory {

		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
			// getDelegateAdapter skips this factory, so asking for the real adapter does not loop
			// back here.
			final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
			if (!(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
				// Returning null makes Gson use its other factories for primitives, strings,
				// collections, maps and custom adapters.
				return null;
			}
			final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
			final Set<String> names = new HashSet<String>();
			final Map<String, String> byLowerCase = new HashMap<String, String>();
			for (Class<?> c = type.getRawType(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					// Static and transient fields are left out, as Gson itself skips them by
					// default.
					if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) {
						continue;
					}
					SerializedName sn = f.getAnnotation(SerializedName.class);
					String name = sn != null ? sn.value() : f.getName();
					names.add(name);
					// The first spelling found wins, and subclass fields are seen before
					// superclass ones.
					if (!byLowerCase.containsKey(name.toLowerCase(Locale.ROOT))) {
						byLowerCase.put(name.toLowerCase(Locale.ROOT), name);
					}
				}
			}
			return new TypeAdapter<T>() {
				@Override
				public void write(JsonWriter out, T value) throws IOException {
					delegate.write(out, value);
				}

				@Override
				public T read(JsonReader in) throws IOException {
					JsonElement tree = elements.read(in);
					if (tree.isJsonObject()) {
						JsonObject renamed = new JsonObject();
						for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
							String key = e.getKey();
							String field = byLowerCase.get(key.toLowerCase(Locale.ROOT));
							// A key is renamed only when three things hold: it is not an exact
							// field name, it matches one ignoring case, and that exact key is
							// absent. For example, {"Data":x} becomes {"data":x}, while
							// {"Data":x,"data":y} keeps both keys, so the exact "data" binds.
							if (!names.contains(key) && field != null && !tree.getAsJsonObject().has(field)) {
								key = field;
							}
							renamed.add(key, e.getValue());
						}
						tree = renamed;
					}
					// Non-object input such as JSON null goes to the delegate unchanged. Nested
					// objects are read through adapters from the same Gson, so their keys get
					// renamed too.
					return delegate.fromJsonTree(tree);
				}
			};
		}
	}
}
