package com.fp.frontend.webservices.rest.services;

import com.fp.common.logger.APPLogger;
import com.fp.frontend.webservices.rest.dto.StatusMessage;
import com.fp.frontend.webservices.rest.util.JwtValidateException;

import java.util.LinkedList;
import java.util.List;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKey.OutputControlLevel;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.RsaJsonWebKey;
import org.jose4j.jwk.RsaJwkGenerator;
import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.lang.JoseException;

public class CommonResource{ 
	
	private static String BEARER = "Bearer ";    
	static final String ISSUER = "jwt-issuer.example";
	static List<JsonWebKey> jwkList = null;
	
	// Genera en memoria tres claves RSA con kid "1", "2" y "3"
	static {
		APPLogger.getLogger().info("Inicializador estatico JWT...");
		jwkList = new LinkedList<>(); 
		for(int kid=1; kid<=3; kid++){			
			JsonWebKey jwk= null;
			try {
				jwk = RsaJwkGenerator.generateJwk(2048);
				APPLogger.getLogger().info("PUBLIC KEY ("+kid+"): "+jwk.toJson(OutputControlLevel.PUBLIC_ONLY));
			} catch (JoseException e) {
				APPLogger.getLogger().error(e.getMessage());
			}
			jwk.setKeyId(String.valueOf(kid));
			jwkList.add(jwk);
		}
	}
	
	protected String generateTokenJwt(String username){
		
		// Generamos el JSON Token Web
		RsaJsonWebKey senderJwk = (RsaJsonWebKey) jwkList.get(0);
		senderJwk.setKeyId("1");
		
		// Create the Claims, which will be the content of the JWT
		JwtClaims claims = new JwtClaims();
		claims.setIssuer(ISSUER); 
		claims.setExpirationTimeMinutesInTheFuture(60); 
		claims.setGeneratedJwtId();
		claims.setIssuedAtToNow(); 
		claims.setNotBeforeMinutesInThePast(2); 
		claims.setSubject(username);

		// A JWT is a JWS and/or a JWE with JSON claims as the payload.
		// Here it is a JWS, so we create a JsonWebSignature object.
		JsonWebSignature jws = new JsonWebSignature();

		// The payload of the JWS is JSON content of the JWT Claims
		jws.setPayload(claims.toJson());

		// The JWT is signed using the private key; the Key ID (kid) header identifies it
		jws.setKeyIdHeaderValue(senderJwk.getKeyId());
		jws.setKey(senderJwk.getPrivateKey());

		// Set the signature algorithm on the JWT/JWS that will integrity protect the claims
		jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.RSA_USING_SHA256);
		String jwt = null;
		try {
			// Get the Compact Serialization of the JWS
			// This represents the signed JWT
			jwt = jws.getCompactSerialization();
		} catch (JoseException e) {
			throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST).entity(new StatusMessage(Response.Status.BAD_REQUEST.getStatusCode(), "Error al generar el token JWT")).build());
		}		
		return jwt;
	}
	
	public void validateToken(String bearerToken){
		try{
			String token = getToken(bearerToken);
			if(token==null || token.trim().isEmpty()){
				StatusMessage statusMessage = new StatusMessage();
				statusMessage.setStatus(Response.Status.FORBIDDEN.getStatusCode());
				statusMessage.setMessage("Acceso Denegado debe enviar el token !!!");				
				throw new JwtValidateException(statusMessage);
			}
			JsonWebKeySet jwks = new JsonWebKeySet(jwkList); 			
			JsonWebKey jwk = jwks.findJsonWebKey("1", null, null, null);

			// JwtConsumer checks the signature and that the contents of the JWT are valid
			JwtConsumer jwtConsumer = new JwtConsumerBuilder()
	                .setRequireExpirationTime()
	                .setAllowedClockSkewInSeconds(30)
	                .setRequireSubject()
	                .setExpectedIssuer(ISSUER)
	                .setVerificationKey(jwk.getKey())
	                .build(); // Create the JwtConsumer instance

			JwtClaims jwtClaims = jwtConsumer.processToClaims(token);
			APPLogger.getLogger().info("JWT validation succeeded! " + jwtClaims);
		}		
		catch (InvalidJwtException e) {
			APPLogger.getLogger().error("JWT el token no es valida: ");
			StatusMessage statusMessage = new StatusMessage();
			statusMessage.setStatus(Response.Status.FORBIDDEN.getStatusCode());
			statusMessage.setMessage("Acceso denegado el token no es valido !!!");				
			throw new JwtValidateException(statusMessage);
		}
		catch(Exception e){
			APPLogger.getLogger().error("JWT error a validar el token: ");
			StatusMessage statusMessage = new StatusMessage();
			statusMessage.setStatus(Response.Status.FORBIDDEN.getStatusCode());
			statusMessage.setMessage("Acceso denegado el token no es valido !!!");				
			throw new JwtValidateException(statusMessage);
		}
	
	}
	
	private String getToken(String bearerToken){
		String token = null;
		if(bearerToken.startsWith(BEARER)){
			token = bearerToken.replace(BEARER, "");
		}
		return token;
	}
	
}
