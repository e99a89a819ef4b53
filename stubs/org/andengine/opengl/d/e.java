// Stand-in for AndEngine's VertexBufferObjectManager; nothing is drawn, so there are no buffers to manage.
package org.andengine.opengl.d;

public class e {
}
