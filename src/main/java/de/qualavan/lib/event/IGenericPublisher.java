package de.qualavan.lib.event;

/**
 * Diese Schnittstelle ermöglicht es, Business Objekte mit einem Publisher anstatt Listener Mechanismus auszustatten.
 * <p>
 * <b>Warnung:</b>
 * Die Implementierung der Schnittstelle muss darauf achten, dass Nebenläufigkeitsprobleme insbesondere während der
 * Notifikation berücksichtigt werden.
 */
public interface IGenericPublisher<T> {
	/**
	 * Registriere einen Listener bei den Publisher.
	 * <p>
	 * Der Listener muss unique sein, d.h. wenn gleich ein Listener zweimal registriert wird, darf der Listener nur
	 * einmal bei einer Notifikation informiert werden. D.h. von mehreren gleichen Listenern darf immer nur ein Listener
	 * registriert sein.
	 * 
	 * @param listener
	 *            Zu registrierender Listener
	 * @throws IllegalArgumentException
	 *             Wenn Null Reference übergeben wird
	 */
	public void addListener(T listener);

	/**
	 * Deregistriere einen Listener vom Publisher.
	 * 
	 * @param listener
	 *            Zu deregistrierender Listener
	 * @throws IllegalArgumentException
	 *             Wenn Null Reference oder ein nicht registrierter Listener übergeben wird
	 */
	public void removeListener(T listener);

}
