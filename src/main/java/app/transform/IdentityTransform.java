/*
 * Transform that hands back the given resource untouched, whatever width and height are requested.
 */
package app.transform;

import android.content.Context;

import e2.h_2;

import h2.v_2;

import java.security.MessageDigest;

public final class IdentityTransform<T> implements h_2<T> {
  /**
   * Stateless, so this single instance can be reused.
   */
  public static final h_2<?> IDENTITY = new IdentityTransform<>();

  @Override
  public v_2<T> a(Context context, v_2<T> resource, int outWidth, int outHeight) {
    return resource;
  }

  @Override public void b(MessageDigest messageDigest) {
    // Do nothing.
  }
}
