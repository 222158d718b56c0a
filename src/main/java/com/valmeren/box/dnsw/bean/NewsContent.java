/*
 * Builds a paged request whose sign field is the MD5 of the page size, page number and creation
 * time joined with a fixed key, written as lowercase hex. All work happens in the constructor, and
 * no accessors are declared here.
 */
package com.valmeren.box.dnsw.bean;

import app.attrs.StringBuilders;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NewsContent {
    private int pagesize=10;
    private int page = 1;
    private String sign = "";
    private long time=System.currentTimeMillis();
    public NewsContent(int page){
        // Field initializers run before this body, so time is already set; with page size 10, page
        // 3 and time 1000 this gives "1031000".
        String str = String.valueOf(pagesize)+page+time;    //参数
        str = StringBuilders.combine(str,"SIGN_KEY_PLACEHOLDER");   //签名字符串
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] byteDigest=md.digest();
            StringBuilder md5StrBuff=new StringBuilder();
            for (byte b : byteDigest) {
                // High nibble then low nibble gives exactly two hex digits per byte, so byte 0x0a
                // becomes "0a" and the leading zero is kept.
                md5StrBuff.append(Integer.toHexString((b >> 4) & 0xf));
                md5StrBuff.append(Integer.toHexString(b & 0xf));
            }
            sign = md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable, sign ends up null, not the empty default.
            sign = null;
        }
        this.page=page;
    }
}
