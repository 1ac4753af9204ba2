package org.springframework.security.core.authority; public class GrantedAuthorityImpl { public GrantedAuthorityImpl(String role) {} }
