// Stand-in for the Bukkit API (org.bukkit.persistence.PersistentDataType), for building and running Space without a server.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {
	PersistentDataType<Byte, Byte> BYTE = new PrimitivePersistentDataType<>(Byte.class);
	PersistentDataType<Integer, Integer> INTEGER = new PrimitivePersistentDataType<>(Integer.class);
	PersistentDataType<Double, Double> DOUBLE = new PrimitivePersistentDataType<>(Double.class);
	PersistentDataType<String, String> STRING = new PrimitivePersistentDataType<>(String.class);

	Class<T> getPrimitiveType();

	T toPrimitive(Z complex, PersistentDataAdapterContext context);

	Z fromPrimitive(T primitive, PersistentDataAdapterContext context);

	class PrimitivePersistentDataType<T> implements PersistentDataType<T, T> {
		private final Class<T> primitiveType;

		PrimitivePersistentDataType(Class<T> primitiveType) {
			this.primitiveType = primitiveType;
		}

		@Override
		public Class<T> getPrimitiveType() {
			return primitiveType;
		}

		@Override
		public T toPrimitive(T complex, PersistentDataAdapterContext context) {
			return complex;
		}

		@Override
		public T fromPrimitive(T primitive, PersistentDataAdapterContext context) {
			return primitive;
		}
	}
}
