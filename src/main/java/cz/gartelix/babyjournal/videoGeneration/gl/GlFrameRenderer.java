/*
 * Renders square frames off screen with OpenGL ES 2. The constructor sets up an EGL display,
 * config, context and a side×side pbuffer, makes them current on the calling thread, and links a
 * one-texture program. After that, callers upload bitmaps with createTexture, choose blending with
 * setAlpha, draw textured triangle strips with draw, copy the pbuffer into a bitmap with readFrame
 * and finally call release. Every GLES20 call acts on whatever context is current on the calling
 * thread, so all methods belong on the thread that built the renderer.
 */
package cz.gartelix.babyjournal.videoGeneration.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The device's FrameRenderer: an OpenGL ES 2 context on an EGL pbuffer of side x side, with one
 * texture program. Throws GLException when EGL or the program can't be set up.
 */
public class GlFrameRenderer implements FrameRenderer {

    /**
     * Hands out a new renderer for a requested frame side, so code that takes a factory can pick
     * this OpenGL implementation.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public FrameRenderer create(int side) {
            return new GlFrameRenderer(side);
        }
    };

    /**
     * Attribute key that eglCreateContext receives together with the value 2, asking for an ES 2
     * context.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * Renderable-type bit that eglChooseConfig receives, so only configs that can run ES 2
     * programs match.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /**
     * Transforms each corner by uMVPMatrix and each texture coordinate by uTexMatrix. Only the xy
     * of the transformed coordinate reaches the fragment shader.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";

    /**
     * Samples sTexture, which is never set and so keeps its default unit 0. That unit is the one
     * draw activates.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    /**
     * Edge length of the pbuffer in pixels. The viewport and readFrame both cover side×side.
     */
    private final int side;
    private final EGL10 egl;
    private final EGLDisplay display;
    private final EGLContext context;
    private final EGLSurface surface;
    private final int program;
    /**
     * Looked up once after linking and reused by every draw call.
     */
    private final int mvpLocation, texMatrixLocation, positionLocation, texCoordLocation;

    public GlFrameRenderer(int side) {
        this.side = side;
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The int[2] receives the EGL major and minor version, which are not read. A missing
        // display or a failed init stops construction before any GL object exists.
        if (display == null || display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
            throw new GLException(egl.eglGetError(), "No EGL display");
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Requests at most one config with 8 bits per RGBA channel, pbuffer support and ES 2
        // rendering. count[0] receives how many were returned.
        egl.eglChooseConfig(display, new int[]{EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE}, configs, 1, count);
        // A count of zero means no config matched, so configs[0] would be null.
        if (count[0] < 1) throw new GLException(egl.eglGetError(), "No EGL config");
        // EGL_NO_CONTEXT as the share context means textures and programs are not shared with any
        // other context.
        context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        // Uses the same config as the context. eglMakeCurrent below needs the two to be
        // compatible.
        surface = egl.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL10.EGL_WIDTH, side, EGL10.EGL_HEIGHT, side, EGL10.EGL_NONE});
        // The context must be current before any GLES20 call. Program creation and everything
        // after it would otherwise have no context to act on.
        if (context == EGL10.EGL_NO_CONTEXT || surface == EGL10.EGL_NO_SURFACE
                || !egl.eglMakeCurrent(display, surface, surface, context)) {
            throw new GLException(egl.eglGetError(), "No EGL surface");
        }
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // The code 0 only fills the exception's error slot. The link log carries the actual
        // reason.
        if (linked[0] != GLES20.GL_TRUE) throw new GLException(0, GLES20.glGetProgramInfoLog(program));
        mvpLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        // Maps clip coordinates -1..1 onto the whole pbuffer, so a full-frame quad covers every
        // pixel that readFrame reads.
        GLES20.glViewport(0, 0, side, side);
    }

    /**
     * Compiles one shader stage. A zero compile status throws with the shader's info log, which
     * aborts the constructor.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) throw new GLException(0, GLES20.glGetShaderInfoLog(shader));
        return shader;
    }

    /**
     * Leaves the new texture bound to GL_TEXTURE_2D. Linear filtering and edge clamping let
     * bitmaps of any size, including non-power-of-two ones, be sampled under ES 2. The caller owns
     * the returned id and frees it with deleteTexture.
     */
    @Override
    public int createTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }

    @Override
    public void deleteTexture(int texture) {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }

    /**
     * Blending stays in this state for every later draw until the next call. With alpha 0.25, each
     * drawn pixel becomes 0.25 of the texture plus 0.75 of the pixel already in the pbuffer. At 1
     * or above, blending is off and draws overwrite.
     */
    @Override
    public void setAlpha(float alpha) {
        if (alpha >= 1f) {
            GLES20.glDisable(GLES20.GL_BLEND);
        } else {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendColor(0f, 0f, 0f, alpha);
            GLES20.glBlendFunc(GLES20.GL_CONSTANT_ALPHA, GLES20.GL_ONE_MINUS_CONSTANT_ALPHA);
        }
    }

    /**
     * Draws vertexCount strip vertices starting at firstVertex, with textureId on unit 0. Matrices
     * are 4×4 and column-major, since transpose is false. Strides are in bytes. Texture
     * coordinates are always two floats per vertex. The attribute arrays are disabled afterwards,
     * so no pointer into the caller's buffers stays enabled.
     */
    @Override
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
                     int coordsPerVertex, int vertexStride, float[] texMatrix, FloatBuffer texBuffer,
                     int textureId, int texStride) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, texStride, texBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

    /**
     * GL's first row is the bottom one, where texture row 0 (the bitmap's top) was drawn.
     */
    @Override
    public void readFrame(Bitmap frame) {
        // Four bytes per RGBA pixel, so side 480 gives 921,600 bytes. copyPixelsFromBuffer copies
        // raw bytes, so the frame should be side×side with four bytes per pixel.
        ByteBuffer pixels = ByteBuffer.allocateDirect(side * side * 4).order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, side, side, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        // Makes the copy start at the buffer's first byte.
        pixels.rewind();
        frame.copyPixelsFromBuffer(pixels);
    }

    /**
     * Deletes the program while its context is still current, then unbinds before destroying the
     * surface and context and terminating the display. The renderer cannot be used after this.
     */
    @Override
    public void release() {
        GLES20.glDeleteProgram(program);
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
    }
}
