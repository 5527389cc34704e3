// Stand-in for an image loader library's configuration (com.a.a.b.h): holds no settings.
package com.a.a.b;

public class h {

	h() {
	}
}
