/*
 * Identifies a decoded and transformed resource in the disk cache by its source key, signature,
 * target width and height, transformation, resource class and options. equals and hashCode compare
 * these fields and treat a null transformation as a value of its own. updateDiskCacheKey feeds the
 * same fields into a MessageDigest in a fixed order. Class-name bytes are memoized in a shared LRU
 * cache, and an 8-byte scratch array is borrowed from the array pool for each digest.
 */
package app.cache.load;

import app.cache.key.Key;
import app.cache.key.Options;
import app.cache.key.Transformation;
import app.cache.pool.ArrayPool;
import app.cache.util.LruCache;
import app.cache.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class ResourceCacheKey implements Key {
    public final ArrayPool arrayPool;
    public final Class<?> decodedResourceClass;
    public final int height;
    public final Options options;
    public final Key signature;
    public final Key sourceKey;
    public final Transformation<?> transformation;
    public final int width;
    /**
     * Shared by every instance, it maps a resource class to its name bytes so repeated digests
     * skip getName().getBytes; it is created with a limit of 50.
     */
    public static final LruCache<Class<?>, byte[]> RESOURCE_CLASS_BYTES = new LruCache<>(50L);

    public ResourceCacheKey(ArrayPool arrayPool, Key sourceKey, Key signature, int width, int height, Transformation<?> transformation, Class<?> decodedResourceClass, Options options) {
        this.arrayPool = arrayPool;
        this.sourceKey = sourceKey;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformation = transformation;
        this.decodedResourceClass = decodedResourceClass;
        this.options = options;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ResourceCacheKey)) {
            return false;
        }
        ResourceCacheKey resourceCacheKey = (ResourceCacheKey) obj;
        // Only the transformation is compared null-safely; the other fields are dereferenced
        // directly, so they must be non-null.
        return this.height == resourceCacheKey.height && this.width == resourceCacheKey.width && Util.bothNullOrEqual(this.transformation, resourceCacheKey.transformation) && this.decodedResourceClass.equals(resourceCacheKey.decodedResourceClass) && this.sourceKey.equals(resourceCacheKey.sourceKey) && this.signature.equals(resourceCacheKey.signature) && this.options.equals(resourceCacheKey.options);
    }

    @Override
    public int hashCode() {
        int sourceHash = this.sourceKey.hashCode() * 31;
        // Combines fields with a factor of 31 in the order source, signature, width, height, then
        // transformation only when non-null, then class and options, so a null transformation is
        // skipped just as equals allows.
        int result = ((((this.signature.hashCode() + sourceHash) * 31) + this.width) * 31) + this.height;
        Transformation<?> transformation = this.transformation;
        if (transformation != null) {
            result = (result * 31) + transformation.hashCode();
        }
        return (((result * 31) + this.decodedResourceClass.hashCode()) * 31) + this.options.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ResourceCacheKey{sourceKey=");
        builder.append(this.sourceKey);
        builder.append(", signature=");
        builder.append(this.signature);
        builder.append(", width=");
        builder.append(this.width);
        builder.append(", height=");
        builder.append(this.height);
        builder.append(", decodedResourceClass=");
        builder.append(this.decodedResourceClass);
        builder.append(", transformation='");
        builder.append(this.transformation);
        builder.append('\'');
        builder.append(", options=");
        builder.append(this.options);
        builder.append('}');
        return builder.toString();
    }

    @Override // app.cache.key.Key
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Borrows an 8-byte array from the pool for the width and height; it is returned at the
        // end.
        byte[] dimensions = (byte[]) this.arrayPool.get(8, byte[].class);
        // ByteBuffer writes big-endian, width first: 100 by 200 gives 00 00 00 64 00 00 00 C8.
        ByteBuffer.wrap(dimensions).putInt(this.width).putInt(this.height).array();
        // The digest order is signature, source, dimensions, transformation, options, class name;
        // changing this order or this set of fields changes every digest this key produces.
        this.signature.updateDiskCacheKey(messageDigest);
        this.sourceKey.updateDiskCacheKey(messageDigest);
        messageDigest.update(dimensions);
        Transformation<?> transformation = this.transformation;
        // A missing transformation contributes no bytes to the digest.
        if (transformation != null) {
            transformation.updateDiskCacheKey(messageDigest);
        }
        this.options.updateDiskCacheKey(messageDigest);
        LruCache<Class<?>, byte[]> classBytesCache = RESOURCE_CLASS_BYTES;
        byte[] classBytes = classBytesCache.get(this.decodedResourceClass);
        // The first use of a class computes its name bytes with Key.CHARSET and stores them for
        // later digests.
        if (classBytes == null) {
            classBytes = this.decodedResourceClass.getName().getBytes(Key.CHARSET);
            classBytesCache.put(this.decodedResourceClass, classBytes);
        }
        messageDigest.update(classBytes);
        // The array goes back to the pool only after the digest has consumed it.
        this.arrayPool.put(dimensions);
    }
}
