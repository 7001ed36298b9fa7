/*
 * Checks a license string by decrypting it with an embedded RSA public key and comparing the
 * result with the running app. checkLicense Base64-decodes both the key and the license, decrypts,
 * and splits the plaintext on dashes into exactly three tokens. The first token must equal the
 * context's package name, and the second, read as epoch milliseconds, must not be earlier than
 * now. The parsed name and expiry stay in fields that the getters return after a call.
 */
package com.akamai.utils;

import android.content.Context;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class LicenseManager {
	
	private Date mExpirationDate;
	private String mPackageName;
	
	private Context mContext;
	
	private final String mPublicKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMSq0_b7hGrpyHdA7wvRfI1jSo_Lwbc5X4FqqMg_fr-oYxh7Hn5kV43Pu-twZdzjHLmpd2qV0y9rD_32gWujwFMCAwEAAQ==";
	
	public LicenseManager(Context ctx) {
		mContext = ctx;
	}
	
	public boolean checkLicense(String license) throws IOException {		
		boolean ret = false;
		boolean validLicense = true;
		
		String packageName = mContext.getPackageName();
	
		Cipher c;
		try {
			c = Cipher.getInstance("RSA");
			
			byte[] pKeyBytes = Base64.decode("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMSq0_b7hGrpyHdA7wvRfI1jSo_Lwbc5X4FqqMg_fr-oYxh7Hn5kV43Pu-twZdzjHLmpd2qV0y9rD_32gWujwFMCAwEAAQ==", 16);
			X509EncodedKeySpec spec = new X509EncodedKeySpec(pKeyBytes);
			KeyFactory keyFac;
			
			keyFac = KeyFactory.getInstance("RSA");
			PublicKey pKey = keyFac.generatePublic(spec);
			c.init(Cipher.DECRYPT_MODE, pKey);
			
			byte [] descryptedBytes = c.doFinal(Base64.decode(license, 16));
			
			// License format: packageName-expirationMillis-third token
			String[] licenseTokens = (new String(descryptedBytes)).split("-");
			// Any token count other than three returns false and leaves both fields holding
			// whatever an earlier call stored, or null if none did.
			if(licenseTokens.length != 3) {
				validLicense = false;		
			}
			
			if(validLicense) {
				mPackageName = licenseTokens[0];
				// A non-numeric second token throws NumberFormatException, which none of the catch
				// blocks below handle.
				long timeInMills = Long.parseLong(licenseTokens[1]);
	
				mExpirationDate = new Date(timeInMills);
				Date tempDate = new Date();
				
				// Date.after is strict, so a license expiring at exactly the current millisecond
				// still passes; both fields are already set even when this check fails.
				validLicense = packageName.equals(mPackageName) && !tempDate.after(mExpirationDate);
				
				ret = validLicense;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {		
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	
	public String getLicensePackageName() {
		return mPackageName;
	}
	
	public Date getLicenseExpirationDate() {
		return mExpirationDate;
	}
	
}
