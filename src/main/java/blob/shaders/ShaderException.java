/*
 * Checked IOException raised when a shader program fails to compile, marked as KnownError.
 */
package blob.shaders;

import blob.errors.KnownError;

import java.io.IOException;

public final class ShaderException extends IOException implements KnownError {
    public ShaderException(String message) {
        super(message);
    }
}
