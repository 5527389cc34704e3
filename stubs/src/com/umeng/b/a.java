// Stand-in for the Umeng update SDK's listener (com.umeng.b.a): told the result of an update check.
package com.umeng.b;

public interface a {

	void a(int status);
}
