/*
 * Computes MD5 digests as hexadecimal text, either of a string's bytes or of a file's contents
 * read through a memory map. MD5Encode hashes the bytes and passes the digest to
 * byteArrayToHexString, which adds two table entries per byte via byteToHex. getMd5ByFile formats
 * the digest through a BigInteger instead. Both methods print and swallow exceptions instead of
 * throwing them.
 */
package com.telmeno.core.base.utils.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import unnamed.StringDecoder;

public class Md5Utils {

	/**
	 * Sixteen decoded digit strings indexed by nibble value 0 to 15; byteToHex joins the entries
	 * for a byte's high and low nibble.
	 */
	private final static String[] hexDigits = { StringDecoder.decode("AQ=="), StringDecoder.decode("AA=="), StringDecoder.decode("Aw=="), StringDecoder.decode("Ag=="),  
	    StringDecoder.decode("BQ=="), StringDecoder.decode("BA=="), StringDecoder.decode("Bw=="), StringDecoder.decode("Bg=="), StringDecoder.decode("CQ=="), StringDecoder.decode("CA=="), StringDecoder.decode("UA=="), StringDecoder.decode("Uw=="),  
	    StringDecoder.decode("Ug=="), StringDecoder.decode("VQ=="), StringDecoder.decode("VA=="), StringDecoder.decode("Vw==") };  


	/** 
	* MD5编码
	* 128 bits = 32 hex digits
	*/  
	public static String MD5Encode(String origin) {  
	   String resultString = null;  
	 
	   // If the digest lookup throws, resultString still holds the copy of origin and that copy is
	   // returned; a null origin throws earlier and returns null.
	   try {  
	    resultString = new String(origin);  
	    MessageDigest md = MessageDigest.getInstance(StringDecoder.decode("fHcN"));  
	    // getBytes uses the platform default charset, so non-ASCII input is hashed in that
	    // encoding.
	    resultString = byteArrayToHexString(md.digest(resultString.getBytes()));  
	   } catch (Exception ex) {  
		   ex.printStackTrace();
	   }  
	   return resultString;  
	}  

	/**
	 * Shifts the signed byte into 0 to 255 first: -1 becomes 255, giving nibbles 15 and 15, while
	 * 58 gives 3 and 10.
	 */
	private static String byteToHex(byte b){  
	   int i = b;  
	   if (i < 0)  
	    i += 256;  
	   int d1 = i / 16;  
	   int d2 = i % 16;  
	   return hexDigits[d1] + hexDigits[d2];  
	}  
	
	public static String byteArrayToHexString(byte[] data) { 
		StringBuffer sbf = new StringBuffer();
		for (int i = 0;i < data.length;i++){  
			sbf.append(byteToHex(data[i]));  
		}
		return sbf.toString();
	}

	/**
	 * Maps the whole file read-only and digests it. Signum 1 makes the BigInteger non-negative,
	 * and %032x left-pads with zeros, so a digest that starts with a zero byte still gives 32
	 * digits. Returns null if opening, mapping or hashing throws.
	 */
	@SuppressWarnings("resource")
	public static String getMd5ByFile(File file){
		String value = null;
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(file);
			MappedByteBuffer buffer = fs.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
			MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode("fHcN"));
			messageDigest.update(buffer);
			BigInteger bigInt = new BigInteger(1, messageDigest.digest());
			value = String.format("%032x", bigInt);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally, on success and on failure alike.
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}	
}
