/*
 * Builds a list of TeamPlayerEntity objects from a SAX stream of player and trainer elements.
 * startDocument must run first, because it creates the inherited mValueList and the text buffer.
 * characters appends element text to the buffer, and startElement opens a new player or trainer
 * entity. endElement copies the trimmed buffer into the field named by the closing tag, then
 * empties the buffer. Each entity is added to mValueList when its own closing tag arrives, and
 * trainers always get the fixed position "Entrenador".
 */
package com.minotia.deportes.android.parsers.parser_handler;

import com.minotia.deportes.android.entity.TeamPlayerEntity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TeamsPlayersHandler extends MainXMLHandler {

    /**
     * Text gathered since the last closing tag; endElement reads it and then clears it, so each
     * field sees only its own text plus any whitespace between tags, which trim removes.
     */
    private StringBuilder mBuilder;

    private TeamPlayerEntity mCurrentPlayer;

    private TeamPlayerEntity mTrainerEntity;

    /**
     * Tag names are compared case-insensitively against the local name, so "Jugador" or "JUGADOR"
     * also match.
     */
    private final String ITEM_NAME = "jugador";

    private final String TRAINER_NAME = "entrenador";

    private final String PLAYER_ID = "id";

    private final String PLAYER_NUMBER = "numero";

    private final String PLAYER_NAME = "nombre";

    private final String PLAYER_POSITION = "posicion";

    private final String PLAYER_BIRTHDAY = "fechaNacimiento";

    private final String PLAYER_HEIGHT = "estatura";

    private final String PLAYER_WEIGHT = "peso";

    private final String PLAYER_NATIONALITY = "nacionalidad";

    private final String PLAYER_BIO = "trayectoria";

    private final String PLAYER_IMAGE_BIG = "imagenPerfil";

    private final String PLAYER_IMAGE = "imagenChica";

    /**
     * Not a tag name: this is the position stored on every trainer, since the trainer branch reads
     * no position tag of its own.
     */
    private final String TRAINER_POSITION = "Entrenador";

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        super.characters(ch, start, length);

        // SAX may deliver one element's text in several chunks, so chunks are appended rather than
        // assigned; for example "Ju" then "an" yields "Juan".
        mBuilder.append(ch, start, length);
    }

    @Override
    public void startDocument() throws SAXException {

        super.startDocument();

        // Recreated per document, so a reused handler starts each parse with an empty list and
        // buffer.
        mValueList = new ArrayList<>();

        mBuilder = new StringBuilder();
    }

    @Override
    public void startElement(final String uri, final String localName, final String qName,
                             final Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);

        // A player element starts a new player entity.
        if (localName.equalsIgnoreCase(ITEM_NAME)) {

            // Replaces any previous player reference; an earlier player was either added at its
            // closing tag or is discarded here.
            mCurrentPlayer = new TeamPlayerEntity();
        }

        // A trainer element starts a new trainer entity.
        if (localName.equalsIgnoreCase(TRAINER_NAME)) {

            mTrainerEntity = new TeamPlayerEntity();
        }
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName)
            throws SAXException {

        super.endElement(uri, localName, qName);

        // While a trainer is open, closing tags are routed to the trainer branch and any current
        // player is dropped. The trainer is cleared at its closing tag, so later players are
        // collected normally.
        if (mTrainerEntity != null) {

            mCurrentPlayer = null;

            // Trainers take only a subset of the player fields: number, position, height and
            // weight tags inside a trainer are ignored.
            if (localName.equalsIgnoreCase(PLAYER_ID)) {

                mTrainerEntity.setPlayerId(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_NAME)) {

                mTrainerEntity.setPlayerName(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_BIRTHDAY)) {

                mTrainerEntity.setPlayerBirthday(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_NATIONALITY)) {

                mTrainerEntity.setPlayerNationality(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_BIO)) {

                mTrainerEntity.setPlayerBio(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_IMAGE_BIG)) {

                mTrainerEntity.setPlayerImageBig(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_IMAGE)) {

                mTrainerEntity.setPlayerImage(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(TRAINER_NAME)) {

                mTrainerEntity.setPlayerPosition(TRAINER_POSITION);

                mValueList.add(mTrainerEntity);

                // Clearing the trainer here also keeps the player branch below from running for
                // this tag, because mCurrentPlayer was nulled above.
                mTrainerEntity = null;
            }
        }

        // Runs only while no trainer is open, since the trainer branch nulls the player on every
        // closing tag.
        if (mCurrentPlayer != null) {

            // If is player ID
            if (localName.equalsIgnoreCase(PLAYER_ID)) {

                mCurrentPlayer.setPlayerId(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_NUMBER)) {

                mCurrentPlayer.setPlayerNumber(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_NAME)) {

                mCurrentPlayer.setPlayerName(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_POSITION)) {

                mCurrentPlayer.setPlayerPosition(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_BIRTHDAY)) {

                mCurrentPlayer.setPlayerBirthday(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_HEIGHT)) {

                mCurrentPlayer.setPlayerHeight(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_WEIGHT)) {

                mCurrentPlayer.setPlayerWeight(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_BIO)) {

                mCurrentPlayer.setPlayerBio(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_NATIONALITY)) {

                mCurrentPlayer.setPlayerNationality(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_IMAGE_BIG)) {

                mCurrentPlayer.setPlayerImageBig(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(PLAYER_IMAGE)) {

                mCurrentPlayer.setPlayerImage(mBuilder.toString().trim());

            } else if (localName.equalsIgnoreCase(ITEM_NAME)) {

                // The added entity stays referenced afterwards and is the same object as the one
                // in the list; the next player element replaces the reference.
                mValueList.add(mCurrentPlayer);
            }
        }

        // Emptied after every closing tag, whether or not it matched a field, so text never
        // carries over from one element into the next.
        mBuilder.setLength(0);
    }
}
