// Part of the stand-in for the kd.bos platform: options of a cache; the stand-in has none.
package kd.bos.algo;

public class CacheHint {
}
