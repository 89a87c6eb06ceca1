// Stand-in for the Content Engine client API (see README, "The stand-in"): the subjects that the current thread works as.
package com.fentanix.api.util;

import com.fentanix.api.core.Connection;

import java.security.Principal;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.security.auth.Subject;

public class UserContext
{
	private static final ThreadLocal<UserContext> CURRENT = ThreadLocal.withInitial(UserContext::new);

	private final Deque<Subject> subjects = new ArrayDeque<Subject>();

	public static UserContext get()
	{
		return CURRENT.get();
	}

	/** A subject for the user; credentials are not checked. */
	public static Subject createSubject(Connection connection, String user, String pw, String stanza)
	{
		Subject subject = new Subject();
		subject.getPrincipals().add((Principal) () -> user);
		return subject;
	}

	public void pushSubject(Subject subject)
	{
		subjects.push(subject);
	}

	/** The name of the user of the subject pushed last. */
	public String getUserName()
	{
		return subjects.peek().getPrincipals().iterator().next().getName();
	}
}
