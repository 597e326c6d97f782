// Stand-in for the IM SDK: a stored contact (only passed through by the app).
package com.alibaba.mobileim.lib.model.contact;

public class Contact {
}
