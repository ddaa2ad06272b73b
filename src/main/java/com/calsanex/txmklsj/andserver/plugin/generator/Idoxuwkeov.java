/*
 * Declares an empty final class with no fields or methods.
 */
package com.calsanex.txmklsj.andserver.plugin.generator;

public final class Idoxuwkeov {
}
