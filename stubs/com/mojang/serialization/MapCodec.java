// Stand-in for DataFixerUpper (host): a codec; only its type is used.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
